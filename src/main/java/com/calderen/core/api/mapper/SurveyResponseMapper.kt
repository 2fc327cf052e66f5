/*
 * Copies the survey, its answers and the next-survey text from a SurveyResponse into a
 * CustomSurvey. The values pass through unchanged, in that constructor order.
 */
package com.calderen.core.api.mapper

import com.calderen.core.api.main.model.earnable.CustomSurvey
import com.calderen.core.api.main.response.SurveyResponse

object SurveyResponseMapper {
    fun transform(surveyResponse: SurveyResponse) : CustomSurvey {
        val survey = surveyResponse.survey
        val surveyAnswers = surveyResponse.answers
        val nextSurveyText = surveyResponse.nextSurveyText

        return CustomSurvey(survey, surveyAnswers, nextSurveyText)
    }
}
