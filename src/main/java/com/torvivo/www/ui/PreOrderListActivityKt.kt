/*
 * Two distinct top-level request codes, visible to the whole ui package.
 */
package com.torvivo.www.ui

const val REQ_DONE = 1
const val REQ_EDIT = 2
