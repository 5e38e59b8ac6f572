/*
 * Empty ViewModel subclass that adds no state or behaviour of its own.
 */
package splash;

import androidx.lifecycle.ViewModel;

public class SplashViewModel extends ViewModel {
}
