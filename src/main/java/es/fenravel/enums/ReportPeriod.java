package es.fenravel.enums;

/**
 * Each period carries a string key, for example Days3 holds "3_days".
 */
public enum ReportPeriod {
    Day("day"),
    Days3("3_days"),
    Week("week"),
    Weeks2("2_weeks"),
    Month("month");

    public final String value;

    ReportPeriod(String value) {
        this.value = value;
    }
}
