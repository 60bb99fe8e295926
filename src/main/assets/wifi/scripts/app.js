// The transfer page: pairs with the code shown on the device, then lists, uploads, downloads and
// deletes files through the server's own routes (/pair, /files, /files/<name>, /progress/<id>).
(function () {
  var config = window.FILEONE_TRANSFER_CONFIG || {};
  var text = config.text || {};
  function t(key, fallback) { return text[key] || fallback; }
  function $(id) { return document.getElementById(id); }

  if (config.lang) document.documentElement.lang = config.lang;
  $('title').textContent = t('transferTitle', 'FileOne');
  $('files-title').textContent = t('filesTitle', 'Files');
  $('refresh').textContent = t('refresh', 'Refresh');
  $('empty').textContent = t('emptyTitle', 'No files');

  function form(fields) {
    return Object.keys(fields).map(function (k) {
      return encodeURIComponent(k) + '=' + encodeURIComponent(fields[k]);
    }).join('&');
  }

  function post(url, fields) {
    return fetch(url, {
      method: 'POST', credentials: 'same-origin',
      headers: { 'Content-Type': 'application/x-www-form-urlencoded' },
      body: form(fields)
    });
  }

  function showPaired(paired) {
    $('pair').hidden = paired;
    $('main').hidden = !paired;
    if (paired) load();
  }

  function load() {
    fetch('/files', { credentials: 'same-origin' }).then(function (r) {
      if (r.status === 401) { showPaired(false); throw new Error('401'); }
      if (!r.ok) throw new Error(r.status);
      return r.json();
    }).then(function (data) {
      var list = $('files');
      list.textContent = '';
      data.files.forEach(function (f) {
        var li = document.createElement('li');
        var a = document.createElement('a');
        a.href = '/files/' + encodeURIComponent(f.name);
        a.textContent = f.name;
        a.title = t('download', 'Download');
        var size = document.createElement('span');
        size.className = 'size';
        size.textContent = f.sizeText;
        var del = document.createElement('button');
        del.type = 'button';
        del.textContent = t('remove', 'Delete');
        del.onclick = function () {
          post('/files', { _method: 'delete', name: f.name }).then(function (r) {
            if (!r.ok) alert(t('cannotDelete', 'Cannot delete'));
            load();
          });
        };
        li.appendChild(a);
        li.appendChild(size);
        li.appendChild(del);
        list.appendChild(li);
      });
      $('empty').hidden = data.files.length > 0;
    }).catch(function (e) {
      if (e.message !== '401') $('status').textContent = t('cannotLoad', 'Cannot load');
    });
  }

  function upload(files, i) {
    if (i >= files.length) { load(); return; }
    var file = files[i];
    var status = $('status');
    status.textContent = t('uploading', 'Uploading') + ' ' + file.name;
    var timer = setInterval(function () {
      fetch('/progress/' + encodeURIComponent(file.name), { credentials: 'same-origin' })
        .then(function (r) { return r.ok ? r.json() : null; })
        .then(function (p) {
          if (p && p.total > 0) {
            status.textContent = t('uploading', 'Uploading') + ' ' + file.name + ' '
              + Math.floor(p.received * 100 / p.total) + '%';
          }
        });
    }, 1000);
    var body = new FormData();
    body.append('newfile', file, file.name);
    fetch('/files/' + encodeURIComponent(file.name), {
      method: 'POST', credentials: 'same-origin',
      headers: { 'X-FileOne-File-Size': String(file.size) },
      body: body
    }).then(function (r) {
      clearInterval(timer);
      if (r.status === 507) status.textContent = t('insufficientStorage', 'Not enough space');
      else status.textContent = r.ok ? t('uploadSuccess', 'Uploaded') : t('cannotUpload', 'Cannot upload');
      upload(files, i + 1);
    }, function () {
      clearInterval(timer);
      status.textContent = t('failed', 'Failed');
    });
  }

  $('chooser').onchange = function () {
    upload(this.files, 0);
    this.value = '';
  };
  $('refresh').onclick = load;
  $('pair').onsubmit = function (e) {
    e.preventDefault();
    post('/pair', { code: $('code').value }).then(function (r) { return r.json(); }).then(function (s) {
      $('pair-error').hidden = s.authenticated;
      $('pair-error').textContent = s.authenticated ? '' : '\u2716';
      showPaired(s.authenticated);
    });
  };

  fetch('/pair', { credentials: 'same-origin' }).then(function (r) { return r.json(); })
    .then(function (s) { showPaired(s.authenticated); });
})();
