package tw.com.weltedor.invoice.ui.map;

/** Injects CityMapActivity; the app's DI component implements it. */
public interface CityMapComponent {
    void injectCityMapActivity(CityMapActivity activity);
}
