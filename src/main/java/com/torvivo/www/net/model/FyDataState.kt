/*
 * Tracks a load as none, loading, succeeded or failed.
 */
package com.torvivo.www.net.model

enum class FyDataState {
    NONE,LOADING,SUCCESS,FAILED
}
