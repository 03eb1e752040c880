/*
 * Converts rich-editor content between three forms: editor blocks, serializable RichEditItemBean
 * lists, and a flat body string of newline-separated paragraphs, image tags and server at text.
 * toRichEditBody and parseRichEditBody convert to and from the bean form, and parseRichEditBody
 * hands the rebuilt blocks to an OnRichEditItemListener. toRichBodyHtml and parseRichBodyHtml
 * convert to and from the string form. Writing the string also collects pipe-joined image URLs and
 * at ids, and parsing it back recomputes each image's offset in the editor text.
 */
package com.syvatra.ministar.game.community.publish.rich

import com.google.gson.Gson
import com.evlatro.common.rich.RichHelper
import com.evlatro.common.rich.model.RichEditorBlock
import com.evlatro.common.rich.span.InlineAtStyleSpan
import com.evlatro.common.util.DLog
import com.evlatro.common.toJson
import com.syvatra.ministar.game.community.publish.bean.CommunityBean
import com.syvatra.ministar.game.community.publish.bean.RichEditItemBean
import com.syvatra.ministar.game.community.publish.bean.RichImageVm
import com.syvatra.ministar.trend.regex.RegexAtManager
import com.syvatra.ministar.trend.regex.bean.AtUserBean
import com.syvatra.ministar.trend.regex.core.PatternConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RichEditUtils {
    /**
     * Created on first use; only parseRichBodyHtmlText reads it, to decode each at token.
     */
    private val mGson:Gson by lazy {
        Gson()
    }
    /**
     * Pattern config passed to RegexAtManager when turning an @{...} match into JSON; fetched once
     * per instance.
     */
    private val mAtPatternConfig: PatternConfig by lazy { RegexAtManager.instance.getAtUserPatternConfig() }
    /**
     * Maps each editor block one-to-one to a bean, keeping its type, its text, the image object
     * when it is a RichImageVm, and its inline styles. An at style also carries the id of its
     * InlineAtStyleSpan, while other styles keep id null. A block with no styles gets null rather
     * than an empty list.
     */
    fun toRichEditBody(richEditBlocks: List<RichEditorBlock>): List<RichEditItemBean> {
        return richEditBlocks.map { richEditBlock ->
            val inlineStyleItems = mutableListOf<RichEditItemBean.InlineStyleItem>().apply {
                richEditBlock.inlineStyleEntityList?.forEach {
                    var id: String? = null
                    if(it.inlineType == "inline_at"){
                        id = (it.inlineImageSpanObtainObject as? InlineAtStyleSpan)?.id
                    }
                    val inlineStyleItem = RichEditItemBean.InlineStyleItem(
                        type = it.inlineType,
                        offset = it.offset,
                        length = it.length,
                        id = id
                    )
                    add(inlineStyleItem)
                }
            }
            RichEditItemBean(
                blockType = richEditBlock.blockType,
                text = richEditBlock.text,
                image = richEditBlock.blockImageSpanObtainObject as? RichImageVm,
                inlineStyleItems = if (inlineStyleItems.isNullOrEmpty()) {
                    null
                } else {
                    inlineStyleItems
                }
            )
        }.also {
            DLog.v(TAG, "RichEditUtils >> toRichEditBody # body = ${it.toJson()}")
        }
    }

    /**
     * Reverse of toRichEditBody: rebuilds editor blocks and passes them to the listener in list
     * order. Null beans do nothing, and block types other than normal text and static image are
     * skipped silently.
     */
    fun parseRichEditBody(beans: List<RichEditItemBean>?, listener: OnRichEditItemListener) {
        DLog.v(TAG, "RichEditUtils >> parseRichEditBody # beans = ${beans?.toJson()}")
        beans?.forEach {
            when(it.blockType){
                "block_normal_text" -> {
                    val inlineStyleEntities = mutableListOf<RichEditorBlock.InlineStyleEntity>().apply {
                        it.inlineStyleItems?.forEach { item ->
                            val inlineStyleEntity = RichEditorBlock.InlineStyleEntity()
                            inlineStyleEntity.inlineType = item.type
                            inlineStyleEntity.offset = item.offset
                            inlineStyleEntity.length = item.length
                            if(item.type == "inline_at"){
                                // Restores the span so the at id survives the round trip; other
                                // style types get no span object.
                                inlineStyleEntity.inlineImageSpanObtainObject = InlineAtStyleSpan(item.id)
                            }
                            add(inlineStyleEntity)
                        }
                    }
                    listener.onText(
                        RichEditorBlock().also { block ->
                            block.blockType = it.blockType
                            block.text = it.text
                            // Leaves the block's style list unset when there are no styles,
                            // instead of assigning an empty list.
                            if(inlineStyleEntities.size > 0){
                                block.inlineStyleEntityList = inlineStyleEntities
                            }
                        }
                    )
                }
                "static_image" -> {
                    // An image bean without an image object produces no callback.
                    it.image?.let { listener.onImage(it) }
                }
            }
        }
    }
    /**
     * Flattens blocks into the body string on the IO dispatcher, ending every block with a
     * newline. For example, text hi followed by an image at url u gives hi, a newline, the img tag
     * for u and a newline. The image list is then u and the at list is empty. Image URLs and at
     * ids are each joined with a pipe, in block order.
     */
    suspend fun toRichBodyHtml(richEditBlocks: List<RichEditorBlock>):CommunityBean.BodyBean{
        return withContext(Dispatchers.IO){
            val bodySb = StringBuilder()
            val imageSb = StringBuilder()
            val atSb = StringBuilder()
            richEditBlocks.forEach { item ->
                when(item.blockType){
                    "block_normal_text" -> {
                        //文本
                        if(item.inlineStyleEntityList.isNullOrEmpty()) {
                            bodySb.append(item.text)
                        }else{
                            // Index in item.text up to which characters are already written.
                            // Entities are expected in ascending, non-overlapping offset order,
                            // since a span starting before this index adds no gap text. Non-at
                            // styles are ignored here, so their characters are copied as plain
                            // text by the gap or tail appends.
                            var lastAppendIndex = 0
                            item.inlineStyleEntityList!!.forEach { entity ->
                                if(entity.inlineType == "inline_at"){
                                    val atId = (entity.inlineImageSpanObtainObject as? InlineAtStyleSpan)?.id
                                    // An at style without a span id is skipped entirely, and its
                                    // characters are later copied as plain text.
                                    atId?.let {
                                        var from = entity.offset
                                        val to = entity.offset + entity.length
                                        if (from > lastAppendIndex) {
                                            val preStr = item.text.substring(lastAppendIndex, from)
                                            preStr.let { str -> bodySb.append(str) }
                                        }
                                        // Together with to.dec() below, this drops the first and
                                        // last characters of the span, leaving only the name for
                                        // AtUserBean.
                                        from = from.inc()
                                        // When the span starts at the last character no name is
                                        // written, yet lastAppendIndex still jumps to the span
                                        // end.
                                        if (from < item.text.length) {
                                            // For offset 3 and length 6 the name is text[4, 8),
                                            // and appending then resumes at index 9, the end of
                                            // the span.
                                            val content = item.text.substring(from, to.dec())
                                            bodySb.append(AtUserBean(content, atId).toServerText())
                                            //数据格式化
                                            if (atSb.isNotEmpty()) {
                                                atSb.append("|")
                                            }
                                            atSb.append(atId)
                                        }
                                        lastAppendIndex = to
                                    }
                                }
                            }
                            // Copies the text after the last at span, or the whole text when no
                            // span qualified.
                            if(lastAppendIndex < item.text.length){
                                bodySb.append(item.text.substring(lastAppendIndex))
                            }
                        }

                        bodySb.append(PARAGRAPH)
                    }
                    "static_image" -> {
                        //图片 img
                        val imageBean = item.blockImageSpanObtainObject as? RichImageVm
                        // A missing image object or a blank URL still writes the paragraph break,
                        // which leaves an empty line in the body.
                        if (imageBean != null && imageBean.url.isNotBlank()) {
                            bodySb.append(IMAGE_START + imageBean.url + IMAGE_END)
                            if (imageSb.isNotEmpty()) {
                                imageSb.append("|")
                            }
                            imageSb.append(imageBean.url)
                        }
                        bodySb.append(PARAGRAPH)
                    }
                }
            }
            DLog.d(TAG, "RichEditUtils >> toRichBodyHtml # bodySb = ${bodySb}")
            DLog.d(TAG, "RichEditUtils >> toRichBodyHtml # imageSb = ${imageSb}")
            DLog.d(TAG, "RichEditUtils >> toRichBodyHtml # atSb = ${atSb}")
            CommunityBean.BodyBean(
                bodySb.toString(),
                imageSb.toString(),
                atSb.toString()
            )
        }
    }
    /**
     * Splits the body on newlines into blocks. A paragraph that is exactly one img tag becomes an
     * image bean, and every other paragraph, even an empty one, becomes a text block. Because
     * toRichBodyHtml ends every block with a newline, its output yields one trailing empty text
     * block here. Null or empty input returns null.
     */
    fun parseRichBodyHtml(bodyContent: String?):List<RichEditItemBean>?{
        DLog.d(TAG, "RichEditUtils >> parseRichBodyHtml # bodyContent = ${bodyContent}")
        if(bodyContent == null || bodyContent.isEmpty()){
            return null
        }
        val beans = mutableListOf<RichEditItemBean>()
        bodyContent.split(PARAGRAPH).forEach {
            // matches() requires the whole paragraph to fit, so it must start with the tag opening
            // and end with the tag closing.
            if(it.matches(Regex("<img src=\".*?\"/>"))){
                beans.add(
                    RichEditItemBean(
                        "static_image",
                        image = RichImageVm(
                            // 去掉IMAGE_START和IMAGE_END，只保留图片地址
                            it.drop(10).dropLast(3),
                            -1
                        )
                    )
                )
            }else{
                beans.add(parseRichBodyHtmlText(it))
            }
        }
        // Running length of the editor text as the blocks are laid out. Each image's offsetValue
        // is set to the length before it; then a text block adds its own length, an image adds
        // RichHelper.IMAGE_SPAN_PLACEHOLDER_LEN, and every block adds RichHelper.LINE_LEN. For
        // text ab followed by an image, the image offset is 2 + LINE_LEN.
        var textLenMax = 0
        beans.forEach {
            var textLen = 0
            if(it.blockType == "static_image"){
                it.image?.offsetValue = textLenMax
                textLen = RichHelper.IMAGE_SPAN_PLACEHOLDER_LEN
            }else{
                textLen = it.text?.length?:0
            }
            textLenMax = textLenMax + textLen + RichHelper.LINE_LEN
            DLog.d(TAG, "RichEditUtils >> parseRichBodyHtml # textLen = ${textLenMax}")
        }
        return beans
    }

    /**
     * Rebuilds one text paragraph, replacing each @{...} token with its display text. Each
     * inline_at style is recorded at its position in the rebuilt text, not in the body string. A
     * token that fails to parse or is not valid stays in the text unchanged.
     */
    private fun parseRichBodyHtmlText(htmlText: String):RichEditItemBean{
        val textSb = StringBuilder()
        val inLineStyleItems = mutableListOf<RichEditItemBean.InlineStyleItem>()
        // The lazy \S+? stops at the first closing brace and allows no whitespace inside the
        // token.
        Regex("@\\{\\S+?\\}").findAll(htmlText).let { matchResults ->
            var appendIndex = 0
            matchResults.forEach {
                if (it.range.first > appendIndex) {
                    htmlText.substring(appendIndex, it.range.first).let { match ->
                        textSb.append(match)
                    }
                }
                var atBean: AtUserBean? = null
                try {
                    // Parsing errors are caught and logged, which leaves atBean null so the raw
                    // token is kept.
                    atBean = mGson.fromJson(
                        RegexAtManager.instance.parseTextToJson(it.value, mAtPatternConfig),
                        AtUserBean::class.java
                    )
                } catch (e: Exception) {
                    DLog.d(TAG, "RichEditUtils >> parseRichBodyHtml # e = ${e.message}")
                }
                DLog.d(TAG, "RichEditUtils >> parseRichBodyHtml # atBean = ${atBean}")
                if (atBean != null && atBean.isValid()) {
                    // Offset is taken before appending. For hi plus a space, followed by a token
                    // whose showText is @Bob, the style gets offset 3 and length 4.
                    inLineStyleItems.add(
                        RichEditItemBean.InlineStyleItem(
                            "inline_at",
                            offset = textSb.length,
                            length = atBean.showText.length,
                            id = atBean.uin
                        )
                    )
                    textSb.append(atBean.showText)
                } else {
                    val matchText =
                        htmlText.substring(it.range.first, it.range.last + 1)
                    textSb.append(matchText)
                }
                // The next gap starts right after the token's closing brace.
                appendIndex = it.range.last + 1
            }
            if (appendIndex < htmlText.length) {
                textSb.append(htmlText.substring(appendIndex))
            }
        }
        return RichEditItemBean(
            blockType = "block_normal_text",
            text = textSb.toString(),
            inlineStyleItems = if(inLineStyleItems.isEmpty()) null else inLineStyleItems
        )
    }
    /**
     * TAG labels the logs. PARAGRAPH ends each block when writing and splits paragraphs when
     * parsing.
     */
    companion object{
        private const val TAG: String = "CommunityPublish"

        private const val PARAGRAPH: String = "\n"

        /**
         * Ten characters long, matching drop(10) in parseRichBodyHtml, just as the three
         * characters of IMAGE_END match dropLast(3).
         */
        private const val IMAGE_START = "<img src=\""
        /**
         * html标记：'"/>'
         */
        private const val IMAGE_END = "\"/>"
    }
}
