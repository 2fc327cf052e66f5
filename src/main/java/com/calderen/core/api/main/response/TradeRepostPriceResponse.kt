/*
 * Response body carrying one amount as an arbitrary-precision integer.
 */
package com.calderen.core.api.main.response

import java.math.BigInteger

class TradeRepostPriceResponse(val amount: BigInteger) : BaseResponse()
