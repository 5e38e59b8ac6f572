/*
 * ViewModel subclass with no fields or methods beyond those it inherits.
 */
package welcome;

import androidx.lifecycle.ViewModel;

public class WelcomeViewModel extends ViewModel {
}
