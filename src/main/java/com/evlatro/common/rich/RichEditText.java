/*
 * Keeps a rich document as plain Editable text. Paragraphs are split by newlines, each image is
 * one placeholder character carrying a BlockImageSpan, and each mention is an InlineAtStyleSpan
 * over its display text. getContent reads the text back as blocks. insertBlockText appends at the
 * end, insertBlockImage inserts at the offset held in the image data, and insertBlockInlineAT
 * replaces the selection. Images are drawn once into a bitmap at the editor's width.
 * mInlineATCache links mention ids to their spans so removeBlockInlineAT can delete a mention;
 * clearing the cache leaves the text alone.
 */
package com.evlatro.common.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.evlatro.common.databinding.ViewRichEditorImageBinding;
import com.evlatro.common.rich.model.BlockImageSpanVm;
import com.evlatro.common.rich.model.RichEditorBlock;
import com.evlatro.common.rich.span.InlineAtStyleSpan;
import com.evlatro.common.rich.utils.ViewUtil;
import com.evlatro.common.rich.utils.WindowUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rich text editor. Each paragraph is a block: plain text with mention spans, or an image that
 * stands on one placeholder character in a paragraph of its own.
 */
public class RichEditText extends AppCompatEditText
{
    /**
     * Mentions inserted since the cache was last cleared, by uin, so they can be taken back.
     */
    private final Map<String, InlineAtStyleSpan> mInlineATCache = new HashMap<>();

    public RichEditText(Context context)
    {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The blocks in text order; empty when there is no text.
     */
    public List<RichEditorBlock> getContent()
    {
        // Empty text gives an empty list.
        List<RichEditorBlock> blocks = new ArrayList<>();
        Editable text = getEditableText();
        int start = 0;
        // The extra case turns a trailing newline into a final empty paragraph. For "a\n", start
        // reaches 2, which equals the length, so an empty text block follows "a". For "ab", start
        // becomes 3 and the loop ends.
        while (start < text.length() || (start == text.length() && start > 0))
        {
            int end = TextUtils.indexOf(text, RichHelper.LINE, start);
            if (end < 0) end = text.length();
            addParagraphBlocks(text, start, end, blocks);
            start = end + RichHelper.LINE_LEN;
        }
        return blocks;
    }

    private void addParagraphBlocks(Editable text, int start, int end, List<RichEditorBlock> blocks)
    {
        // getSpans does not promise text order, so images are sorted by where they start.
        BlockImageSpan[] images = text.getSpans(start, end, BlockImageSpan.class);
        Arrays.sort(images, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        int cur = start;
        boolean hasImage = false;
        for (BlockImageSpan image : images)
        {
            int imageStart = text.getSpanStart(image);
            // Skips an image that overlaps one already taken or runs past the paragraph's end.
            if (imageStart < cur || text.getSpanEnd(image) > end) continue;
            // Text in front of an image becomes its own block. "ab" followed by an image gives a
            // text block "ab", then an image block.
            if (imageStart > cur) blocks.add(textBlock(text, cur, imageStart));
            RichEditorBlock block = new RichEditorBlock();
            block.blockType = RichHelper.BLOCK_IMAGE;
            block.blockImageSpanObtainObject = image.vm.getSpanObject();
            blocks.add(block);
            cur = text.getSpanEnd(image);
            hasImage = true;
        }
        // A paragraph without images always yields a text block, even an empty one. A paragraph
        // ending in an image yields no trailing text block.
        if (!hasImage || cur < end) blocks.add(textBlock(text, cur, end));
    }

    private RichEditorBlock textBlock(Editable text, int start, int end)
    {
        RichEditorBlock block = new RichEditorBlock();
        block.blockType = RichHelper.BLOCK_TEXT;
        block.text = text.subSequence(start, end).toString();
        InlineAtStyleSpan[] spans = text.getSpans(start, end, InlineAtStyleSpan.class);
        Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        for (InlineAtStyleSpan span : spans)
        {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            // Offsets become relative to the block: in a block starting at 10, a span over 12..17
            // gives offset 2 and length 5. Spans reaching outside the range, or empty ones, are
            // dropped.
            if (spanStart < start || spanEnd > end || spanStart >= spanEnd) continue;
            RichEditorBlock.InlineStyleEntity entity = new RichEditorBlock.InlineStyleEntity();
            entity.inlineType = RichHelper.INLINE_AT;
            entity.offset = spanStart - start;
            entity.length = spanEnd - spanStart;
            entity.inlineImageSpanObtainObject = span;
            block.inlineStyleEntityList.add(entity);
        }
        return block;
    }

    /**
     * Appends a text block as a new paragraph, with its mention spans.
     */
    public void insertBlockText(RichEditorBlock block)
    {
        Editable text = getEditableText();
        // A break goes in only before a non-first paragraph, so the text never starts with an
        // empty line.
        if (text.length() > 0) text.append(RichHelper.LINE);
        int base = text.length();
        String content = block.text == null ? "" : block.text;
        text.append(content);
        // inlineStyleEntityList is public and may have been set to null.
        if (block.inlineStyleEntityList == null) return;
        for (RichEditorBlock.InlineStyleEntity entity : block.inlineStyleEntityList)
        {
            // Only mentions that lie fully inside the content are applied. For content "hi @bob"
            // (length 7), offset 3 with length 4 fits, while offset 5 with length 4 is skipped.
            if (RichHelper.INLINE_AT.equals(entity.inlineType)
                    && entity.inlineImageSpanObtainObject instanceof InlineAtStyleSpan
                    && entity.offset >= 0 && entity.length > 0
                    && entity.offset + entity.length <= content.length())
            {
                text.setSpan(entity.inlineImageSpanObtainObject, base + entity.offset,
                        base + entity.offset + entity.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Where an image inserted now would stand: at the cursor when it is at a paragraph start,
     * otherwise one further, after the line break that splits the paragraph there.
     */
    public int getInsertBlockImageOffset()
    {
        Editable text = getEditableText();
        int cursor = getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) cursor = text.length();
        // For "ab" with the cursor at 2, the previous character is 'b', so the result is 3,
        // leaving room for the break insertBlockImage adds. A cursor at 0, or just after a
        // newline, is returned unchanged.
        return cursor == 0 || text.charAt(cursor - 1) == RichHelper.LINE ? cursor : cursor + RichHelper.LINE_LEN;
    }

    public void insertBlockImage(@DrawableRes int resId, BlockImageSpanVm vm, Runnable onInserted)
    {
        insertBlockImage(ContextCompat.getDrawable(getContext(), resId), vm, onInserted);
    }

    /**
     * Puts the image in its own paragraph at the offset its data gives (see
     * getInsertBlockImageOffset), then runs onInserted.
     */
    public void insertBlockImage(Drawable drawable, BlockImageSpanVm vm, Runnable onInserted)
    {
        Editable text = getEditableText();
        // Clamps the offset to 0..length+1. With length 5, an offset of 9 becomes 6.
        int pos = Math.min(Math.max(vm.getSpanObject().getOffset(), 0), text.length() + RichHelper.LINE_LEN);
        if (text.length() == 0)
        {
            pos = 0;
        }
        else if (pos > 0 && (pos - 1 == text.length() || text.charAt(pos - 1) != RichHelper.LINE))
        {
            text.insert(pos - 1, String.valueOf(RichHelper.LINE));
        }
        text.insert(pos, RichHelper.IMAGE_SPAN_PLACEHOLDER);
        int after = pos + RichHelper.IMAGE_SPAN_PLACEHOLDER_LEN;
        // Exclusive on both sides, so text typed at either edge stays outside the image span.
        text.setSpan(new BlockImageSpan(toBlockDrawable(drawable), vm), pos, after, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (after == text.length() || text.charAt(after) != RichHelper.LINE)
        {
            text.insert(after, String.valueOf(RichHelper.LINE));
        }
        // Puts the cursor at the start of the paragraph after the image.
        setSelection(after + RichHelper.LINE_LEN);
        if (onInserted != null) onInserted.run();
    }

    /**
     * Draws the image at the editor's width through view_rich_editor_image.
     */
    private Drawable toBlockDrawable(Drawable drawable)
    {
        int[] screen = WindowUtil.getScreenSize(getContext());
        // Before the editor has been laid out, getWidth is 0 and screen[0] is used instead;
        // padding is removed either way.
        int width = (getWidth() > 0 ? getWidth() : screen[0]) - getPaddingLeft() - getPaddingRight();
        ViewRichEditorImageBinding binding = ViewRichEditorImageBinding.inflate(LayoutInflater.from(getContext()));
        binding.image.setImageDrawable(drawable);
        View view = binding.getRoot();
        ViewUtil.layoutView(view, Math.max(width, 1), screen[1]);
        // createBitmap rejects zero sizes, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getMeasuredWidth(), 1),
                Math.max(view.getMeasuredHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        BitmapDrawable result = new BitmapDrawable(getResources(), bitmap);
        // ImageSpan takes its size from the drawable's bounds, so without this the image would
        // take no space.
        result.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        return result;
    }

    /**
     * Inserts a mention in place of the selection and remembers it by uin.
     */
    public void insertBlockInlineAT(String uin, String showText)
    {
        Editable text = getEditableText();
        // The selection can run backwards or be -1; min and max put it in order and clamp it to 0.
        int start = Math.max(Math.min(getSelectionStart(), getSelectionEnd()), 0);
        int end = Math.max(Math.max(getSelectionStart(), getSelectionEnd()), 0);
        text.replace(start, end, showText);
        InlineAtStyleSpan span = new InlineAtStyleSpan(uin);
        text.setSpan(span, start, start + showText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second mention with the same uin replaces the cached span. The earlier mention stays
        // in the text but can no longer be removed by uin.
        mInlineATCache.put(uin, span);
        setSelection(start + showText.length());
    }

    /**
     * Deletes the mention of this uin inserted since the last clearBlockInlineATCache.
     */
    public void removeBlockInlineAT(String uin)
    {
        // If the mention was already deleted from the text, getSpanStart returns -1 and nothing is
        // deleted.
        InlineAtStyleSpan span = mInlineATCache.remove(uin);
        if (span == null) return;
        Editable text = getEditableText();
        int start = text.getSpanStart(span);
        int end = text.getSpanEnd(span);
        text.removeSpan(span);
        if (start >= 0 && end > start) text.delete(start, end);
    }

    public void clearBlockInlineATCache()
    {
        // Mentions stay in the text with their spans; only the links for removeBlockInlineAT are
        // dropped.
        mInlineATCache.clear();
    }

    private static class BlockImageSpan extends ImageSpan
    {
        /**
         * Read by getContent to give an image block its data.
         */
        final BlockImageSpanVm vm;

        BlockImageSpan(Drawable drawable, BlockImageSpanVm vm)
        {
            super(drawable);
            this.vm = vm;
        }
    }
}
