package tw.com.weltedor.invoice.ui.home.editmember

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Runs a composable body under a composer the caller holds (a composition is in progress). */
@Suppress("UNCHECKED_CAST")
internal fun <T> Composer.call(content: @Composable () -> T): T =
    (content as (Composer, Int) -> T).invoke(this, 0)
