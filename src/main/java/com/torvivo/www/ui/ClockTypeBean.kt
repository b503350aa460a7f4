/*
 * Holds a read-only name string and integer value, both set at construction.
 */
package com.torvivo.www.ui

class ClockTypeBean(val Name:String,val Value:Int){

}
