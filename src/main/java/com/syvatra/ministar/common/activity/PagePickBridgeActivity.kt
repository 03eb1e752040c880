/*
 * Acts as a pass-through screen: as soon as its view is set up it opens the system image picker,
 * then hands the picker's result code and data back unchanged to whichever screen launched it, and
 * closes itself.
 */
package com.syvatra.ministar.common.activity

import android.content.Intent
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import com.evlatro.common.base.IBaseActivity
import com.syvatra.ministar.databinding.PagePickBridgeLayBinding

class PagePickBridgeActivity: IBaseActivity<PagePickBridgeLayBinding>() {
    override fun getViewBinding(): PagePickBridgeLayBinding {
        return PagePickBridgeLayBinding.inflate(layoutInflater)
    }

    override fun initView(viewBinding: PagePickBridgeLayBinding) {
        actionPick()
    }

    private fun actionPick() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        ActivityCompat.startActivityForResult(this, intent, 101, null)
    }

    /**
     * The request code is not checked, so any result that arrives here is forwarded as is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, data)
        finish()
    }
}
