package com.evlatro.common.rich.model;

/**
 * What an image span in the editor holds: the image data, and whether it came from a draft.
 */
public class BlockImageSpanVm
{
    /**
     * Fixed for the life of the span. getContent hands this same object back in image blocks.
     */
    private final IBlockImageSpanObtainObject spanObject;
    public boolean isFromDraft;

    public BlockImageSpanVm(IBlockImageSpanObtainObject spanObject)
    {
        this.spanObject = spanObject;
    }

    public IBlockImageSpanObtainObject getSpanObject()
    {
        return spanObject;
    }
}
