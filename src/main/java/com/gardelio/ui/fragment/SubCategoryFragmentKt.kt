package com.gardelio.ui.fragment
