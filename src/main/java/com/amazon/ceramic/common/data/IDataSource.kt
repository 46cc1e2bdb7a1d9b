package com.amazon.ceramic.common.data

/**
 *  Internal Interfaces for IDataSource. This layer allows the shared code to
 *  set up the data sources for Ceramic
 */
interface IDataSource
