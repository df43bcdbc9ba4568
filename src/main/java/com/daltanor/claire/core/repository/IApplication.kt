package com.daltanor.claire.core.repository

interface IApplication {

  var connectionType : Int

}
