/*
 * Keeps one shared list of filter words, read lazily from a CSV asset in the current language's
 * asset folder, and uses it to test text, collect the matched words or mask them. Each public call
 * loads the list first whenever it is empty, so a missing file leaves it empty and the next call
 * tries again. Matching is plain substring search in list order.
 */
package com.syvatra.ministar.utils

import com.evlatro.api.utils.LanguageManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 敏感字管理器
 */
class SensitiveWordManager private constructor() {

    companion object{
        const val TAG = "SensitiveWordManager"
        /**
         * Built once inside the nested holder object; Java callers reach it through
         * obtainInstance().
         */
        val instance = Holder.holder
        @JvmName("obtainInstance") fun getInstance() = instance
    }

    private object Holder{
        val holder = SensitiveWordManager()
    }

    private val mWords = mutableListOf<String>()

    /**
     * 初始化敏感字文件
     */
    private suspend fun initWords() = withContext(Dispatchers.IO){
        val languageAssets = LanguageManager.getInstance().getLanguageAssets()
        val content = FileManager.getInstance().readAssetsFile("$languageAssets/filterstring.csv")
        if(content != null){
            val split = content.split(",,\r\n")
            if(split.isEmpty()){
                return@withContext
            }
            mWords.clear()
            val size = split.size
            // Records end with two commas plus CRLF; the first two pieces are skipped, blank ones
            // are dropped, and the rest are kept untrimmed.
            for (index in 2 until size) {
                if(split[index].isNotBlank()){
                    mWords.add(split[index])
                }
            }
        }
    }

    /**
     * 检查敏感字，如果没有加载敏感字将会加载敏感字文件
     *
     * @return true：存在敏感字，false：不存在敏感字
     */
    suspend fun onCheckSensitive(word: String) : Boolean{
        if(mWords.isEmpty()){
            initWords()
        }
        for (item in mWords) {
            if(word.indexOf(item) >= 0){
                return true
            }
        }
        return false
    }

    /**
     * 检查敏感字是否包含指定的敏感文字
     *
     * @return 包含的敏感字列表
     */
    suspend fun onCheckSensitiveWords(word: String): MutableList<String> {
        return withContext(Dispatchers.IO) {
            if (mWords.isEmpty()) {
                initWords()
            }
            val result = mutableListOf<String>()
            mWords.forEach { item ->
                if (word.indexOf(item) >= 0) {
                    result.add(item)
                }
            }
            DLog.d(TAG,"onCheckSensitiveWords >> result = $result")
            return@withContext result
        }
    }

    /**
     * 将字符中的敏感字替换为指定的字符
     */
    suspend fun replaceSensitiveWords(content : String, replaceChar : CharSequence) : String{
        var result = content
        return withContext(Dispatchers.IO){
            if(mWords.isEmpty()){
                initWords()
            }
            for (item in mWords) {
                val len = item.length
                val builder = StringBuilder()
                // The mask repeats replaceChar until it is at least as long as the word: "abc"
                // with "*" gives "***", with "xy" gives "xyxy", and an empty replaceChar deletes
                // the word.
                while (replaceChar.isNotEmpty() && builder.length < len){
                    builder.append(replaceChar)
                }
                val newValue = builder.toString()
                // Words are replaced one after another, so each later word is searched in text
                // already masked by earlier ones.
                result = result.replace(item, newValue)
            }
            result
        }
    }


}
