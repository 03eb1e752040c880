package com.evlatro.common.rich.model;

/**
 * The data behind an image block: its place in the text and its type.
 */
public interface IBlockImageSpanObtainObject
{
    /**
     * The text offset insertBlockImage inserts at, clamped there to the text range.
     */
    int getOffset();

    String getType();
}
