package com.calderen

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The code first named some resources by their literal id (res/values/public.xml keeps those values):
 * each literal must still be the resource the code meant.
 */
class LiteralResourceIdsTest {

    @Test
    fun literalIdsNameTheResourcesTheCodeMeans() {
        // DirectMessageActivity's @OnClick ids
        assertEquals(2131362019, R.id.btn_send_money)
        assertEquals(2131362208, R.id.edt_comment)
        // ProfileFragment's @OnClick ids
        assertEquals(2131362555, R.id.lyt_followers)
        assertEquals(2131362556, R.id.lyt_following)
        assertEquals(2131363110, R.id.txt_view_iso_list)
        // SurveyFragment's banner
        assertEquals(2131230820, R.drawable.img_survey_banner)
    }
}
