/*
 * Stand-in for RxPermissions 0.9.x's Permission (com.tbruyelle.rxpermissions2), because no registry
 * here serves that library: the result of one request, for one permission or a combined group.
 */
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted + '}';
    }
}
