/*
 * Lets the user type a nickname or fill in a random one made of a surname plus a given name read
 * from the random_names.csv asset. The asset is parsed off the main thread, and the lists are
 * filled on the main thread, which then shows a first random name. The curRandomName flag records
 * whether the current text came from the generator: the random button sets it, any edit clears it,
 * and focus changes report it to OnEditListener.
 */
package com.syvatra.ministar.account.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlatro.common.util.FileManager
import com.evlatro.common.view.keyboard.KeyboardHelper
import com.syvatra.ministar.databinding.ViewRandomNickNameBinding
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RandomNickNameView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val mBinding: ViewRandomNickNameBinding =
        ViewRandomNickNameBinding.inflate(LayoutInflater.from(context), this)

    private var onEditListener: OnEditListener? = null

    //姓
    private val surnameList = ArrayList<String>()
    /**
     * Given names by CSV column: manList holds the second column, womanList the third, and
     * totalList both in row order, so a row that fills both columns adds two entries to totalList.
     */
    private val manList = ArrayList<String>()
    private val womanList = ArrayList<String>()
    private val totalList = ArrayList<String>()

    /**
     * Chooses the given-name list in randomNickName(): 1 picks manList, 2 picks womanList, and any
     * other value picks totalList.
     */
    private var sex = 0
    var text: String
        get() = mBinding.nickNameTv.text.toString()
        set(name) {
            // Text set from outside counts as not random, so a later setSex() leaves it in place.
            curRandomName = false
            mBinding.nickNameTv.setText(name)
        }

    fun clearText() {
        curRandomName = false
        mBinding.nickNameTv.setText("")
    }

    /**
     * While this is true, randomNickName() may overwrite the field; it starts true so the first
     * finished load fills the field.
     */
    private var curRandomName: Boolean = true

    init {

        mBinding.nickNameRandom.setOnClickListener() {
            curRandomName = true
            randomNickName()
            mBinding.nickNameTv.clearFocus()
        }

        mBinding.nickNameTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change clears the flag, including setText from code; randomNickName()
                // restores it after its own setText.
                curRandomName = false
                if (s != null) {
                    onEditListener?.onTextChanged(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        mBinding.nickNameTv.setOnFocusChangeListener { _, hasFocus ->
            onEditListener?.onFocusChanged(hasFocus, curRandomName)
            if (!hasFocus) {
                KeyboardHelper.hideKeyboard(mBinding.nickNameTv)
            }
        }
        initRandomNames()
    }

    fun setOnEditListener(onEditListener: OnEditListener) {
        this.onEditListener = onEditListener
    }

    interface OnEditListener {
        fun onTextChanged(text: String)
        fun onFocusChanged(hasFocus: Boolean, isRandom: Boolean)
    }

    /**
     * Draws again from the new list, but only replaces the text if it is still a random name.
     */
    fun setSex(sex: Int) {
        this.sex = sex
        randomNickName()
    }

    private fun randomNickName() {
        val firstList = when (sex) {
            1 -> manList
            2 -> womanList
            else -> totalList
        }
        // Both the surnames and the names for the chosen sex must be present.
        if (surnameList.isNotEmpty() && firstList.isNotEmpty()) {
            var sur = surnameList[Random.nextInt(surnameList.size)]
            var first = firstList[Random.nextInt(firstList.size)]
            if (curRandomName) {
                mBinding.nickNameTv.setText(sur + first)
                // Needed because the setText above fires onTextChanged, which has just set the
                // flag to false.
                curRandomName = true
            }
        }

    }

    /**
     * The asset is parsed on an IO thread; the lists are filled and read on the main thread. Until
     * loading ends, surnameList is empty and randomNickName() does nothing.
     */
    private fun initRandomNames() {
        GlobalScope.launch(Dispatchers.IO) {
            val namesString = FileManager.getInstance().readAssetsFile("random_names.csv")
            val surnames = ArrayList<String>()
            val men = ArrayList<String>()
            val women = ArrayList<String>()
            val total = ArrayList<String>()
            namesString?.let {
                var names = it.split("\r\n")
                // Skips the first two lines of the file. Each later line is split on commas: for
                // "Li,Wei," sub is [Li, Wei, ""], which adds Li as a surname and Wei to manList
                // and totalList and skips the empty third column.
                for (i in 2 until names.size) {
                    var sub = names[i].split(",")
                    if (sub.isNotEmpty() && sub[0].isNotEmpty()) {
                        surnames.add(sub[0])
                    }
                    if (sub.size > 1 && sub[1].isNotEmpty()) {
                        men.add(sub[1])
                        total.add(sub[1])
                    }
                    if (sub.size > 2 && sub[2].isNotEmpty()) {
                        women.add(sub[2])
                        total.add(sub[2])
                    }

                }
            }
            // The lists are only touched on the main thread, and a first name is generated if the
            // flag is still true.
            withContext(Dispatchers.Main) {
                surnameList.addAll(surnames)
                manList.addAll(men)
                womanList.addAll(women)
                totalList.addAll(total)
                randomNickName()
            }

        }

    }
}
