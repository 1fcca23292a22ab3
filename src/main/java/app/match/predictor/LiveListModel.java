/*
 * Plain holder for one match from the server reply. The parsers in Home and LiveList fill it
 * through the setters from the JSON keys of the same names, and the adapters read it back through
 * the getters to fill a row. Every value is a String as getString returned it, ids, numbers and
 * the date-time included, and stays null until set.
 */
package app.match.predictor;

class LiveListModel {
    /**
     * Home's parser never sets Team1logo or Team2logo, so in its rows they stay null; only
     * LiveList sets them. Both adapters split MatchDateTime on 'T'.
     */
    private String MatchType, MatchNumber, GroundDetail, MatchId, Team1Id, Team2Id, Team1, Team2, MatchDateTime, MatchStatus, Team1logo, Team2logo;

    public String getMatchId() {
        return MatchId;
    }

    public void setMatchId(String matchId) {
        MatchId = matchId;
    }

    public String getTeam1Id() {
        return Team1Id;
    }

    public void setTeam1Id(String team1Id) {
        Team1Id = team1Id;
    }

    public String getTeam2Id() {
        return Team2Id;
    }

    public void setTeam2Id(String team2Id) {
        Team2Id = team2Id;
    }

    public String getTeam1() {
        return Team1;
    }

    public void setTeam1(String team1) {
        Team1 = team1;
    }

    public String getTeam2() {
        return Team2;
    }

    public void setTeam2(String team2) {
        Team2 = team2;
    }

    public String getTeam1logo() {
        return Team1logo;
    }

    public void setTeam1logo(String team1logo) {
        Team1logo = team1logo;
    }

    public String getTeam2logo() {
        return Team2logo;
    }

    public void setTeam2logo(String team2logo) {
        Team2logo = team2logo;
    }

    public String getMatchType() {
        return MatchType;
    }

    public void setMatchType(String matchType) {
        MatchType = matchType;
    }

    public String getMatchNumber() {
        return MatchNumber;
    }

    public void setMatchNumber(String matchNumber) {
        MatchNumber = matchNumber;
    }

    public String getMatchDateTime() {
        return MatchDateTime;
    }

    public void setMatchDateTime(String matchDateTime) {
        MatchDateTime = matchDateTime;
    }

    public String getGroundDetail() {
        return GroundDetail;
    }

    public void setGroundDetail(String groundDetail) {
        GroundDetail = groundDetail;
    }

    public String getMatchStatus() {
        return MatchStatus;
    }

    public void setMatchStatus(String matchStatus) {
        MatchStatus = matchStatus;
    }
}
