/*
 * Common measurement contract that adds an identifier, a type, a note, the owning user id and a
 * creation time to the measurement-time accessors.
 */
package es.fenravel.interfaces.measure;

import es.fenravel.enums.MeasureType;

public interface IMeasureModel extends IMeasureTime {
    String getuId();

    MeasureType getMeasureType();

    String getNote();

    void setNote(String note);
    int getUserId();
    void setUserId(int userId);

    long getCreatedAt();
}
