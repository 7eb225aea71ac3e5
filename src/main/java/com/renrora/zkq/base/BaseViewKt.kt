/*
 * Empty marker interface taking a presenter type parameter; it declares no members.
 */
package com.renrora.zkq.base

interface BaseViewKt<BasePresenter> {
}
