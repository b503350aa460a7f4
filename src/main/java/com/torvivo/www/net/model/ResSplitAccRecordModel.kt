/*
 * Empty class with no members and no ResBaseModel superclass.
 */
package com.torvivo.www.net.model

class ResSplitAccRecordModel {
}
