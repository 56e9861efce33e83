/*
 * Success and failure callbacks for local data operations; each carries a BizResult with the
 * outcome flag.
 */
package unnamed

/**
 * The answer of a local data operation (DbBizService).
 */
interface ResultCallback<T> {
    fun onSuccess(response: T, bizResult: BizResult)

    fun onFailure(errorMsg: String, bizResult: BizResult)
}

/**
 * How a local data operation ended.
 */
class BizResult(val success: Boolean)
