/*
 * Row model for one data-export item. The term is null when the mapper cannot parse the source
 * text as an integer.
 */
package app.myitems

import app.resources2.ResourceIds2

data class DataExportUiModel(
    override val belongingId: Int,
    val productId: Int,
    override val title: String,
    override val imageUrl: String?,
    override val dateString: String,
    val isLoading: Boolean = false,
    val buttonText: Int = ResourceIds2.dataExportButtonText,
    val term: Int?,
) : MyItemUiModel
