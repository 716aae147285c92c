package app.login

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class LoginResultContract : ActivityResultContract<LoginResultContract.Input, Pair<Boolean, Intent?>>() {

    abstract class Input

    override fun createIntent(context: Context, input: Input): Intent {
        // Input has no implementations, so there is nothing to build an intent from.
        throw NullPointerException()
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Intent?> {
        // Success means exactly result code 1001; any other code, RESULT_OK included, is failure,
        // and the intent is returned either way.
        val isSuccess = resultCode == 1001
        return Pair(isSuccess, intent)
    }

    companion object
}
