package app.match.predictor;

/**
 * Holds one toss, match or voting caption as the JSON reply gives it.
 */
class PredictionModel {
    /**
     * Filled by showReply from the "Caption" of each reply entry.
     */
    private String Caption;

    public String getCaption() {
        return Caption;
    }

    public void setCaption(String caption) {
        Caption = caption;
    }
}
