package com.evlatro.common.rich;

/**
 * Names and lengths of the rich text model: blocks are paragraphs split by LINE, and an image
 * block stands on one placeholder character.
 */
public class RichHelper
{
    public static final String BLOCK_TEXT = "block_normal_text";
    public static final String BLOCK_IMAGE = "static_image";
    public static final String INLINE_AT = "inline_at";

    /**
     * U+FFFC, the object replacement character. The _LEN constants must equal these lengths,
     * because offsets are computed from them.
     */
    public static final String IMAGE_SPAN_PLACEHOLDER = "\uFFFC";
    public static final int IMAGE_SPAN_PLACEHOLDER_LEN = 1;
    public static final char LINE = '\n';
    public static final int LINE_LEN = 1;
}
