/*
 * Declares storage for animation entries: bulk insert, delete per language, read all, and look up
 * one entry by key and language.
 */
package es.fenravel.db.dao;

import es.fenravel.entities.AnimationInfo;

import java.util.List;

public interface AnimationVideoDao {
    void insert(List<AnimationInfo> items);

    void deleteAll(int langId);

    List<AnimationInfo> getAll();

    AnimationInfo get(String animationKey, int lang_id);
}
