/*
 * A lazily built singleton of the app's shared objects. init records a context, and the first
 * getInstance builds every repository from it. The static accessors all return fields of that one
 * instance, some under two names. Contacts are reloaded on each contactsViewModel call, and the
 * flash controller is created only when first asked for.
 */
package di;

import android.content.Context;

import app.settings.Preferences;
import contacts.SorterViewModel;
import flash.FlashController;
import observable.ObservableSettings;
import repository.PreferencesRepository;
import repository.ThemeRepository;

/**
 * The app's single container of shared objects. BaseActivity hands it the application context
 * (init); the container itself is created on first use.
 */
public final class AppContainer {
    private static Context appContext;
    /**
     * Set once by getInstance and then reused.
     */
    private static AppContainer instance;

    public final Context context;
    public final ThemeRepository themeRepository;
    public final Preferences preferences;
    public final PreferencesRepository preferencesRepository;
    public final SorterViewModel contactRepository;
    /** The saved themes list, also ThemeRepository.settings. */
    public final ObservableSettings settings;

    /**
     * Not final because getFlashController fills it on first use.
     */
    private FlashController flashController;

    private AppContainer(Context context) {
        this.context = context;
        this.themeRepository = new ThemeRepository(context);
        // Preferences is given themeRepository, so themeRepository must be built first.
        this.preferences = new Preferences(context, themeRepository);
        this.preferencesRepository = new PreferencesRepository();
        this.contactRepository = new SorterViewModel(context);
        // Same object as themeRepository.settings, not a copy made here.
        this.settings = themeRepository.settings;
    }

    public static void init(Context context) {
        // Only the first call's context is kept. Storing the application context means the
        // container does not hold on to the Activity passed in.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * synchronized so that two threads calling this at once cannot build two containers.
     */
    public static synchronized AppContainer getInstance() {
        if (instance == null) {
            if (appContext == null) {
                throw new IllegalStateException("AppContainer.init was not called");
            }
            instance = new AppContainer(appContext);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * get() and preferences() return the same object.
     */
    public static Preferences get() {
        return getInstance().preferences;
    }

    public static Preferences preferences() {
        return getInstance().preferences;
    }

    public static ThemeRepository themeRepository() {
        return getInstance().themeRepository;
    }

    /**
     * Same object as themeRepository().
     */
    public static ThemeRepository getThemeRepository() {
        return getInstance().themeRepository;
    }

    public static PreferencesRepository getPreferencesRepository() {
        return getInstance().preferencesRepository;
    }

    public static SorterViewModel getContactRepository() {
        return getInstance().contactRepository;
    }

    /**
     * The device contacts, reloaded on each call so a newly granted permission shows them.
     */
    public static SorterViewModel contactsViewModel() {
        SorterViewModel contacts = getInstance().contactRepository;
        // load calls LiveData.setValue, so this must run on the main thread.
        contacts.load();
        return contacts;
    }

    /**
     * The call screen's torch blinker, created on first use.
     */
    public static synchronized FlashController getFlashController() {
        // Both methods lock on the class. Calling getInstance here from inside the lock is allowed
        // because the lock is reentrant.
        AppContainer container = getInstance();
        if (container.flashController == null) {
            container.flashController = new FlashController(container.context);
        }
        return container.flashController;
    }
}
