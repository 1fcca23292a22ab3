package app.match.predictor;

/**
 * Holds one session caption as the JSON reply gives it.
 */
class SessionModel {
    /**
     * Filled by SessionPred.showReply from the "SessCaption" of each reply entry.
     */
    private String SessCaption;

    public String getSessCaption() {
        return SessCaption;
    }

    public void setSessCaption(String sessCaption) {
        SessCaption = sessCaption;
    }
}
