package es.fenravel.entities.measurements.net;

import com.google.gson.annotations.SerializedName;

/**
 * Server reply for one posted measurement. uid is the client uid that was sent, which is how the
 * caller finds its local record; id is the server id and created_at is in Unix seconds. The keys
 * follow the server's measurement records, which spell the uid "uId".
 */
public class PostMeasureResponse
{

    @SerializedName("id")
    private int id;
    @SerializedName("uId")
    private String uid;
    @SerializedName("created_at")
    private int createdAt;

    public int getId()
    {
        return id;
    }

    public String getUid()
    {
        return uid;
    }

    public int getCreatedAt()
    {
        return createdAt;
    }
}
