package unnamed;

import com.quavabex.service.response.RspMenuDetail;

import io.reactivex.functions.Function;

import java.util.ArrayList;

/**
 * Adapts toChannelRows to the map step in MenuDetailLoader. Any other response type fails the cast
 * in apply.
 */
final class MenuDetailMapper implements Function {

    //将菜单详情转换为频道行
    public final ArrayList toChannelRows(RspMenuDetail rspMenuDetail) {
        return ContentMapper.INSTANCE.mapMenuDetail(rspMenuDetail);
    }

    @Override
    public Object apply(Object response) {
        return this.toChannelRows((RspMenuDetail)response);
    }

    public static final MenuDetailMapper INSTANCE = new MenuDetailMapper();

    MenuDetailMapper() {
    }
}
