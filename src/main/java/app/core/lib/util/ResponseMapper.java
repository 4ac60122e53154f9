/*
 * Provides a map step that rewrites visitor names in a visited-list response from the local remark
 * table.
 */
package app.core.lib.util;

import android.text.TextUtils;

import com.melvovia.douyatang.module.bean.HttpResponse;
import com.melvovia.douyatang.module.bean.VisitedBean;
import com.melvovia.douyatang.module.db.MarkName;

import app.db.DbManager;
import io.reactivex.functions.Function;

public class ResponseMapper {

    /**
     * Shows a visitor under the remark name the user gave, in place of the nickname.
     */
    public static Function<HttpResponse<VisitedBean>, HttpResponse<VisitedBean>> mapResponse() {
        return response -> {
            VisitedBean visited = response.getData();
            if (visited != null && visited.list != null) {
                for (VisitedBean.DataBean visitor : visited.list) {
                    // An empty customerId skips the database; a missing or empty remark leaves the
                    // nickname. Changes are made in place and the same response is returned; null
                    // data or a null list passes through.
                    MarkName name = TextUtils.isEmpty(visitor.customerId) ? null
                            : DbManager.getInstance().getMarkName(visitor.customerId);
                    if (name != null && !TextUtils.isEmpty(name.remark)) {
                        visitor.nickName = name.remark;
                    }
                }
            }
            return response;
        };
    }
}
