/*
 * Single callback contract that receives a MainActivity to set up.
 */
package app.injection;

import tw.com.weltedor.invoice.ui.MainActivity;

public interface ActivityInitializer {
    void initialize(MainActivity mainActivity);
}
