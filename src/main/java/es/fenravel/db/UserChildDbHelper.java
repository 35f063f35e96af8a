/*
 * Reads and writes a user's children in Realm through one shared instance. Live queries run
 * asynchronously and are wrapped in RealmLiveData. The list save makes the stored children match
 * the given list exactly: it deletes those left out and upserts the rest in one transaction.
 */
package es.fenravel.db;

import es.fenravel.entities.profile.UserChild;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class UserChildDbHelper {

  /**
   * volatile lets the double-checked lock in get() publish a fully built instance to other
   * threads.
   */
  private static volatile UserChildDbHelper instanceHelper;

  public static UserChildDbHelper get() {
    UserChildDbHelper instance = instanceHelper;
    if (instance == null) {
      synchronized (UserChildDbHelper.class) {
        instance = instanceHelper;
        if (instance == null) {
          instance = instanceHelper = new UserChildDbHelper();
        }
      }
    }
    return instance;
  }

  public RealmLiveData<UserChild> getAllLive(int userId) {
    Realm realm = RealmHelper.get().getRealm();
    RealmLiveData<UserChild> childLive = new RealmLiveData<>(
        realm.where(UserChild.class).equalTo("userId", userId).findAllAsync());
    return childLive;
  }

  public RealmLiveData<UserChild> getLive(int userId, int childId) {
    Realm realm = RealmHelper.get().getRealm();
    RealmLiveData<UserChild> childLive = new RealmLiveData<>(
        realm.where(UserChild.class).equalTo("userId", userId).and().equalTo("id", childId).findAllAsync());
    return childLive;
  }

  public RealmResults<UserChild> getAll(Realm realm, int userId) {
    return realm.where(UserChild.class).equalTo("userId", userId).findAll();
  }

  /**
   * The user id is set on the object before the copy, so the stored row carries the caller's user
   * id.
   */
  public void save(final UserChild child, int userId) {
    child.setUserId(userId);
    Realm realm = RealmHelper.get().getRealm();
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm r) {
        r.copyToRealmOrUpdate(child);
      }
    });
    RealmHelper.get().closeRealm(realm);
  }

  /**
   * Example: stored ids 1, 2 and 3 with a given list of 2 and 4 leave 1 and 3 deleted and 2 and 4
   * written. An empty list deletes all of the user's children. Matching compares ids only, in a
   * nested loop.
   */
  public void save(final List<UserChild> children, final int userId) {
    for (UserChild child : children) {
      child.setUserId(userId);
    }
    Realm realm = RealmHelper.get().getRealm();
    realm.executeTransaction(new Realm.Transaction() {
      @Override
      public void execute(Realm r) {
        // delete stored children whose ids are not in the given list
        RealmResults<UserChild> storedChildren = getAll(r, userId);
        if (children.size() == 0) {
          storedChildren.deleteAllFromRealm();
        } else {
          // delete stored items missing from the list
          for (UserChild sChild : storedChildren) {
            boolean existing = false;
            for (UserChild uChild : children) {
              if (uChild.getId() == sChild.getId()) {
                existing = true;
                break;
              }
            }
            if (!existing) {
              sChild.deleteFromRealm();
            }
          }
          // update
          r.copyToRealmOrUpdate(children);
        }
      }
    });
    RealmHelper.get().closeRealm(realm);
  }
}
