/*
 * Persists screens and their localized content through seven DAOs of the app database and rebuilds
 * a screen for one language. saveScreen splits a screen into rows and writes them on the caller's
 * thread; loadLocalizedOptionScreenInfo reads them back through the inherited run method and hands
 * the assembled Screen to a callback. One lazily created instance holds all DAO references,
 * fetched once in the constructor.
 */
package es.fenravel.entities.screens;

import android.text.TextUtils;

import es.fenravel.FenraVelApplication;
import es.fenravel.entities.screens.dao.LocalizedFieldDao;
import es.fenravel.entities.screens.dao.LocalizedFieldValueDao;
import es.fenravel.entities.screens.dao.OptionSubFieldDao;
import es.fenravel.entities.screens.dao.OptionSubFieldValueDao;
import es.fenravel.entities.screens.dao.OptionsLocalizedFieldDao;
import es.fenravel.entities.screens.dao.ScreenDao;
import es.fenravel.entities.screens.dao.ScreenTitleDao;
import es.fenravel.interfaces.ResultCallback;
import es.fenravel.utils.AppDatabase;
import es.fenravel.utils.ExtendedRunnable;

import java.util.ArrayList;
import java.util.List;

public class ScreenDbHelper extends AppDatabase.BaseDbHelper {

    /**
     * Guards the double-checked creation in getInstance; sInstance is volatile so a thread reading
     * outside the lock sees a fully built helper.
     */
    private static final Object LOCK_OBJECT = new Object();
    private static volatile ScreenDbHelper sInstance;
    private ScreenDao mScreenDao;
    private LocalizedFieldDao mLocalizedFieldDao;
    private LocalizedFieldValueDao mLocalizedFieldValueDao;
    private OptionsLocalizedFieldDao optionsLocalizedFieldDao;
    private OptionSubFieldDao optionSubFieldDao;
    private OptionSubFieldValueDao optionSubFieldValueDao;
    private ScreenTitleDao screenTitleDao;

    public static ScreenDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (LOCK_OBJECT) {
                if (sInstance == null) {
                    sInstance = new ScreenDbHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private, so getInstance is the only way to get a helper; the database is opened from the
     * application object returned by FenraVelApplication.getApp().
     */
    private ScreenDbHelper() {
        AppDatabase appDatabase = AppDatabase.getAppDatabase(FenraVelApplication.getApp());
        mScreenDao = appDatabase.screenDao();
        mLocalizedFieldDao = appDatabase.localizedFieldDao();
        mLocalizedFieldValueDao = appDatabase.localizedFieldValueDao();
        optionsLocalizedFieldDao = appDatabase.optionsLocalizedFieldDao();
        optionSubFieldDao = appDatabase.optionSubFieldDao();
        optionSubFieldValueDao = appDatabase.optionSubFieldValueDao();
        screenTitleDao = appDatabase.screenTitleDao();
    }

    /**
     * Empties every table this helper writes, one DAO after another.
     */
    public void clear() {
        mScreenDao.clear();
        mLocalizedFieldDao.clear();
        mLocalizedFieldValueDao.clear();
        optionsLocalizedFieldDao.clear();
        optionSubFieldDao.clear();
        optionSubFieldValueDao.clear();
        screenTitleDao.clear();
    }

    /**
     * Writes the screen row first, then text fields with their values, then option fields with
     * their subfields and subfield values, and finally the titles.
     */
    public void saveScreen(Screen screen) {
        mScreenDao.insertScreen(screen);
        List<BaseLocalizedField> baseLocalizedFields = screen.getListLocalizedField();
        List<LocalizedField> localizedFieldToAdd = new ArrayList<>();
        List<OptionLocalizedField> optionLocalizedFieldToAdd = new ArrayList<>();
        if (baseLocalizedFields != null) {
            for (BaseLocalizedField baseLocalizedField : baseLocalizedFields) {
                // Sorting up front means every text field is inserted before any option field,
                // whatever their order in the screen's list.
                if (baseLocalizedField instanceof LocalizedField) {
                    localizedFieldToAdd.add((LocalizedField) baseLocalizedField);
                } else if (baseLocalizedField instanceof OptionLocalizedField) {
                    optionLocalizedFieldToAdd.add((OptionLocalizedField) baseLocalizedField);
                }
            }
        }
        for (LocalizedField field : localizedFieldToAdd) {
            mLocalizedFieldDao.insertLocalizedField(field);
            List<LocalizedFieldValue> values = field.getListLocalizedFieldValues();
            // Iterated without a null check, so each LocalizedField handed to saveScreen needs a
            // value list.
            for (LocalizedFieldValue value : values) {
                // Turns the two-character sequence backslash-n into a real line break before
                // storing, e.g. received text Hi\nthere with a literal backslash is stored as Hi,
                // a line break, then there; TextUtils.isEmpty skips null and empty text.
                if (!TextUtils.isEmpty(value.getValue())) {
                    value.setValue(value.getValue().replace("\\n", "\n"));
                }
                mLocalizedFieldValueDao.insertLocalizedFieldValue(value);
            }
        }

        for (OptionLocalizedField optionLocalizedField : optionLocalizedFieldToAdd) {
            optionsLocalizedFieldDao.insertLocalizedField(optionLocalizedField);
            // An option with no subfields still gets its own row; only the subfield writes are
            // skipped.
            if (optionLocalizedField.getOptionSubfields() == null || optionLocalizedField.getOptionSubfields().size() <= 0) {
                continue;
            }

            for (OptionSubField optionSubField : optionLocalizedField.getOptionSubfields()) {
                // Each subfield is stamped with its parent's id before being stored, and
                // loadScreenOptions later asks for subfields by that option id.
                optionSubField.setOptionId(optionLocalizedField.getId());
                // Values go in per subfield, while the subfield rows themselves are written in one
                // batch after the loop.
                if (optionSubField.getValues() != null && optionSubField.getValues().size() > 0) {
                    optionSubFieldValueDao.insert(optionSubField.getValues());
                }
            }
            optionSubFieldDao.insert(optionLocalizedField.getOptionSubfields());
        }
        if (screen.getScreenTitles() != null && screen.getScreenTitles().size() > 0) {
            screenTitleDao.insert(screen.getScreenTitles());
        }
    }

    /**
     * Synchronous lookup of simple value entries for one language, passed straight to the DAO.
     */
    public List<SimpleLocalizedFieldValue> getLocalizedStrings(int langId) {
        return mLocalizedFieldValueDao.getLocalizedStrings(langId);
    }

    /**
     * Builds the screen for one language through the inherited run; the callback gets null when no
     * screen row has that id, and it fires through a post to getThrowHandler rather than inline.
     */
    public void loadLocalizedOptionScreenInfo(int screenId, int languageId, ResultCallback<Screen> callback) {
        run(new ExtendedRunnable<ResultCallback<Screen>, Integer>(callback, screenId) {

            @Override
            public void run() {
                final Screen screen = mScreenDao.get(screenId);
                if (screen != null) {
                    // find screen title
                    screen.setScreenTitles(screenTitleDao.getByScreenId(screenId, languageId));

                    // find and add screen options
                    List<OptionLocalizedField> optionLocalizedFields = loadScreenOptions(screenId, languageId);
                    // Option fields are added before text fields, so in the rebuilt list every
                    // option precedes every text field.
                    if (optionLocalizedFields != null) {
                        for (OptionLocalizedField optionLocalizedField : optionLocalizedFields) {
                            screen.addLocalizedField(optionLocalizedField);
                        }
                    }

                    // find localized screen fields
                    List<LocalizedField> localizedFields = loadLocalizedFields(screenId, languageId);
                    if (localizedFields != null) {
                        for (LocalizedField localizedField : localizedFields) {
                            screen.addLocalizedField(localizedField);
                        }
                    }
                }
                // If the runnable holds no callback, delivery is skipped; the screen is still
                // loaded.
                final ResultCallback<Screen> callback = getCallback();
                if (callback != null) {
                    getThrowHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(screen);
                        }
                    });
                }
            }
        });
    }

    /**
     * Takes the screen's shown fields and attaches values for the given language; a field with no
     * values in that language keeps whatever list the DAO returned it with.
     */
    List<LocalizedField> loadLocalizedFields(int screenId, int languageId) {
        List<LocalizedField> localizedFields = mLocalizedFieldDao.getShowed(screenId);
        if (localizedFields != null) {
            for (LocalizedField localizedField : localizedFields) {
                List<LocalizedFieldValue> localizedFieldValues = mLocalizedFieldValueDao.get(localizedField.getId(), languageId);
                if (localizedFieldValues != null && localizedFieldValues.size() > 0) {
                    localizedField.setListLocalizedFieldValues(localizedFieldValues);
                }
            }
        }
        return localizedFields;
    }

    /**
     * Loads the screen's option fields, then the shown subfields of each; a subfield is attached
     * only if it has at least one value in the language, e.g. three shown subfields with one
     * untranslated leave two on the option.
     */
    List<OptionLocalizedField> loadScreenOptions(int screenId, int languageId) {
        List<OptionLocalizedField> optionLocalizedFields = optionsLocalizedFieldDao.get(screenId);
        if (optionLocalizedFields != null) {
            for (OptionLocalizedField optionLocalizedField : optionLocalizedFields) {
                List<OptionSubField> optionSubFields = optionSubFieldDao.getShowed(optionLocalizedField.getId());
                for (OptionSubField optionSubField : optionSubFields) {
                    List<OptionSubFieldValue> optionSubFieldValues = optionSubFieldValueDao.get(optionSubField.getId(), languageId);
                    if (optionSubFieldValues != null && optionSubFieldValues.size() > 0) {
                        optionSubField.setValues(optionSubFieldValues);
                        optionLocalizedField.addOptionSubfieldValue(optionSubField);
                    }
                }
            }
        }
        return optionLocalizedFields;
    }
}
