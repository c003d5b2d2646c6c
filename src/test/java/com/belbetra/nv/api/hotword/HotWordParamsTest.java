package com.belbetra.nv.api.hotword;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belbetra.base.CldBase;
import com.belbetra.base.CldBaseParam;
import com.belbetra.db.utils.DbHelper;
import com.belbetra.ols.module.search.CldKSearchAPI;
import com.belbetra.ols.module.search.parse.ProtHotQuery;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A hot-query result of at least the configured count is saved as hot words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HotWordParamsTest {

	@Test
	public void hotQueryResultWithTheConfiguredCountIsSaved() {
		CldBaseParam baseParam = new CldBaseParam();
		baseParam.ctx = RuntimeEnvironment.getApplication();
		CldBase.init(baseParam);
		CldKSearchAPI.CldOlsHotQueryParam param = new CldKSearchAPI.CldOlsHotQueryParam();
		param.count = 2;
		HotWordParams.setParam(param);
		ProtHotQuery.HotQueryResult result = new ProtHotQuery.HotQueryResult();
		result.queries = Arrays.asList("加油站", "停车场");

		new HotQueryListener().onResult(0, result);

		SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(DbHelper.DB_NAME, 0, null);
		Cursor cursor = db.rawQuery("SELECT name FROM HotWord", null);
		try {
			assertEquals(2, cursor.getCount());
		} finally {
			cursor.close();
			db.close();
		}
	}
}
