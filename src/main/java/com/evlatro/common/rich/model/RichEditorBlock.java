package com.evlatro.common.rich.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One paragraph of the editor: text with its inline styles, or an image.
 */
public class RichEditorBlock
{
    /**
     * "block_normal_text" or "static_image".
     */
    public String blockType;
    /**
     * Empty by default rather than null. insertBlockText also treats null as empty.
     */
    public String text = "";
    public List<InlineStyleEntity> inlineStyleEntityList = new ArrayList<>();
    public IBlockImageSpanObtainObject blockImageSpanObtainObject;

    /**
     * A styled run of a text block; offset and length are counted inside the block's text.
     */
    public static class InlineStyleEntity
    {
        /**
         * "inline_at" for a mention, whose span is the InlineAtStyleSpan.
         */
        public String inlineType;
        public int offset;
        public int length;
        /**
         * For a mention, the InlineAtStyleSpan itself. insertBlockText drops anything of another
         * type.
         */
        public Object inlineImageSpanObtainObject;
    }
}
