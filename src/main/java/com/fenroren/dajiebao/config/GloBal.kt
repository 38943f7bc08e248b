/*
 * Shared constants: storage keys for the two saved user records, server base paths, the API key
 * query parameter and request codes.
 */
package com.fenroren.dajiebao.config

const val USERENTITY="USERENTITY"
const val USERENTITY2="USERENTITY2"
const val BASEURL ="https://203.0.113.10/appserver/index.php?s=/Home/" //webApi域名
const  val APPKEY=  "key=YOUR_APP_KEY"
const val IURL="http://203.0.113.10/appserver"
const val REQUEST_CODE1: Int = 100
const val REQUEST_CODE2: Int = 101
const val REQUEST_CODE3: Int = 102
