package com.amazon.ceramic.common.layoutengine

/** 
 *  Common Layout Engine Interface
 */
interface ILayoutEngine
