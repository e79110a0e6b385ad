#!/usr/bin/env bash
# Installs what a fresh machine lacks for the build: Debian's aapt (v1) and the framework resources it links against.
set -euo pipefail
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  $SUDO apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
