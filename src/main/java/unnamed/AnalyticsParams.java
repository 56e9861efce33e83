package unnamed;

public class AnalyticsParams extends RequestParams {
}
