package com.torvivo.www.net.model

import java.io.Serializable

class XinZiBean(
		/** 岗位名 */
		var TechInfo:String,
		/** 人员名称 */
		var TechName:String,
		/** 编号 */
		var TechCode:String,
		/** 职位 */
		var TechPost:String,
		/** 人员ID */
		var PersonId: String,
		/** 上钟数-总 */
		var All_Clock_Num:Double,
		/** 上钟数 - 男 */
		var M_Clock_Num:Double,
		/** 上钟数 - 女 */
		var S_Clock_Num:Double,
		/** 领钟数 - 男 */
		var M_Lz_Num:Double,
		/** 点钟数 - 男 */
		var M_Dz_Num:Double,
		/** 拆钟数 - 男 */
		var M_Cz_Num:Double,
		/** 夹钟数 - 男 */
		var M_Jz_Num:Double,
		/** 漫钟数 - 男 */
		var M_Mz_Num:Double,
		/** 领钟数 - 女 */
		var S_Lz_Num:Double,
		/** 点钟数 - 女 */
		var S_Dz_Num:Double,
		/** 拆钟数 - 女 */
		var S_Cz_Num:Double,
		/** 夹钟数 - 女 */
		var S_Jz_Num:Double,
		/** 漫钟数 - 女 */
		var S_Mz_Num:Double,
		/** 按钟提成 */
		var Base_TC:Double,
		/** 销售提成 */
		var Sale_TC:Double,
		/** 卡提成 */
		var Card_TC:Double,
		/** 股金分成 */
		var ShareMoney_TC:Double,
		/** 绩效总分 */
		var TotalPoint_Jl:Double,
		/** 绩效得分 */
		var DPoint_Jl:Double,
		/** 卡罚款 */
		var Card_Fk:Double,
		/** 其他补贴 */
		var Other_TC:Double,
		/** 销售罚款 */
		var Sale_Fk:Double,
		/** 月薪 */
		var Total_Salary:Double

) : Serializable
