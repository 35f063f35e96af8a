/*
 * Declares storage for challenge videos: varargs insert, deletion by list or of everything, and
 * two language-filtered reads, one paged with an offset.
 */
package es.fenravel.db.dao;

import es.fenravel.entities.routines.ChallengeVideo;

import java.util.List;

public interface ChallengeVideoDao {
    void insert(ChallengeVideo... items);

    void delete(List<ChallengeVideo> challenges);

    void deleteAll();

    List<ChallengeVideo> get(int langId, int offset, int limit);

    List<ChallengeVideo> get(int langId, int limit);
}
