package app.sheet

/**
 * How a ModalSheet draws its header: Toolbar (an icon/action row over the title, no drag
 * indicator) or Handle (the drag indicator over the title). Both can end with a divider.
 */
sealed class DialogConfig {
    abstract val title: DragHandleType
    abstract val leftIcon: Int?
    abstract val rightIcon: Int?
    abstract val actionText: String?
    abstract val showDivider: Boolean

    data class Toolbar(
        override val title: DragHandleType = DragHandleType.None,
        override val leftIcon: Int? = null,
        override val rightIcon: Int? = null,
        override val actionText: String? = null,
        override val showDivider: Boolean = false,
        val dismissOnLeftClick: Boolean = false,
    ) : DialogConfig()

    data class Handle(
        override val title: DragHandleType = DragHandleType.None,
        override val leftIcon: Int? = null,
        override val rightIcon: Int? = null,
        override val actionText: String? = null,
        override val showDivider: Boolean = false,
    ) : DialogConfig()
}

/**
 * The sheet title: left-aligned (Start), centred between the icons (Centered), or none.
 */
sealed class DragHandleType {
    data class Start(val text: String) : DragHandleType()

    data class Centered(val text: String) : DragHandleType()

    data object None : DragHandleType()
}
