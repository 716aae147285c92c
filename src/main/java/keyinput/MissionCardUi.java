package keyinput;

/**
 * A handler of the keys of the Pi SDK's number keyboard (NumberKeyboardView.setCustomerKeyInputHandle).
 */
public interface MissionCardUi {
}
