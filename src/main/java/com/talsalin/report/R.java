package com.talsalin.report;

public final class R {

    private R() {}
}
