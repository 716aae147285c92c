package tw.com.weltedor.invoice.util

import android.content.Context
import android.widget.Toast
import tw.com.weltedor.invoice.ui.base.BaseActivity2

object ToastUtil {

    /**
     * 顯示一個簡單的 Toast 通知。
     * 若沒有提供 context，則使用 BaseActivity2 提供的上下文。
     *
     * @param context 用於顯示 Toast 的上下文。預設由 BaseActivity2 提供。
     * @param text 要顯示的文字內容。
     * @param duration Toast 顯示時長。
     */
    @JvmStatic
    fun show(context: Context = BaseActivity2.getAppContext(), text: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(context, text, duration).show()
    }
}
