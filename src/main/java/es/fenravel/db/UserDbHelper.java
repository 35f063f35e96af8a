/*
 * Saves and reads users in Realm through a lazily created shared instance. get returns a managed
 * user from a Realm it leaves open, while getUnlinked copies the user out before closing.
 */
package es.fenravel.db;

import es.fenravel.models.User;

import io.realm.Realm;

public class UserDbHelper {

  /**
   * volatile backs the double-checked lock in getHelper().
   */
  private static volatile UserDbHelper instanceHelper;

  public static UserDbHelper getHelper() {
    UserDbHelper instance = instanceHelper;
    if (instance == null) {
      synchronized (UserDbHelper.class) {
        instance = instanceHelper;
        if (instance == null) {
          instance = instanceHelper = new UserDbHelper();
        }
      }
    }
    return instance;
  }

  public void save(User user) {
    Realm realm = RealmHelper.get().getRealm();
    try {
      // executeTransaction cancels the write if the copy throws.
      realm.executeTransaction(new Realm.Transaction() {
        @Override
        public void execute(Realm r) {
          r.copyToRealmOrUpdate(user);
        }
      });
    } finally {
      RealmHelper.get().closeRealm(realm);
    }
  }

  /**
   * Null when no user has the id.
   */
  public User get(int id) {
    Realm realm = RealmHelper.get().getRealm();
    return get(realm, id);
  }

  public User get(Realm realm, int id) {
    return realm.where(User.class).equalTo("id", id).findFirst();
  }

  /**
   * copyFromRealm yields a detached copy that outlives closeRealm. An unknown id gives null, and
   * the finally closes the Realm on every path.
   */
  public User getUnlinked(int id) {
    Realm realm = RealmHelper.get().getRealm();
    try {
      User user = realm.where(User.class).equalTo("id", id).findFirst();
      if (user != null && user.isManaged()) {
        return realm.copyFromRealm(user);
      }
      return null;
    } finally {
      RealmHelper.get().closeRealm(realm);
    }
  }

  public static User markUnlinked(User user) {
    return RealmHelper.unlink(user);
  }
}
