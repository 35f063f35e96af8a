// Stand-in for Smaato's AdSettings: the publisher and adspace ids of an ad request.
package com.smaato.soma;

public class AdSettings {

    private long publisherId;
    private long adspaceId;

    public long getPublisherId() {
        return publisherId;
    }

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }
}
