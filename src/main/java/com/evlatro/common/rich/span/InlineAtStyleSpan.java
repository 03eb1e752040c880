package com.evlatro.common.rich.span;

import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a mention ("@name ") and keeps the id (uin) of the user mentioned.
 */
public class InlineAtStyleSpan extends ForegroundColorSpan
{
    /**
     * One colour is shared by all mentions and parsed once.
     */
    private static final int AT_COLOR = Color.parseColor("#00C2FF");

    /**
     * The uin passed to insertBlockInlineAT.
     */
    private final String id;

    public InlineAtStyleSpan(String id)
    {
        super(AT_COLOR);
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
